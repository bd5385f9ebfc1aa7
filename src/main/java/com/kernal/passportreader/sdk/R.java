package com.kernal.passportreader.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int cards_camera_preview = 2131296347;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131558400;
    }

    public static final class string {
        private string() {
        }

        public static final int cancel = 2131689507;
        public static final int confirm = 2131689540;
        public static final int exception = 2131689546;
        public static final int exception1 = 2131689547;
        public static final int exception2 = 2131689548;
        public static final int exception3 = 2131689549;
        public static final int exception4 = 2131689550;
        public static final int exception5 = 2131689551;
        public static final int exception6 = 2131689552;
        public static final int exception9 = 2131689553;
    }
}
