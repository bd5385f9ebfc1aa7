/*
 * Holds a three-level place hierarchy for picker widgets and for passing between Android
 * components: a LocationBean owns a list of CityBean, and each CityBean owns a list of AreaBean.
 * Each level returns its own name from getPickerViewText, so a picker shows the same kind of
 * string in every column. Parceling recurses. LocationBean writes its name and then its CityBean
 * list, each CityBean writes its name and then its AreaBean list, and each AreaBean writes only
 * its name. Each Parcel constructor reads back in that same order.
 */
package com.nordania.carrepair.model.registeraddinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class LocationBean implements Parcelable, IPickerViewData {

    /**
     * Android finds this field by reflection when unparceling, so it must stay public, static and
     * named CREATOR; it hands the parcel to the protected constructor and builds typed arrays in
     * newArray.
     */
    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    @Override
    public String toString() {
        return "LocationBean{" +
                "name='" + name + '\'' +
                ", city=" + city +
                '}';
    }

    private String name;
    /**
     * Child entries; this stays null on a bean made by the no-argument constructor until setCity
     * is called.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    // 实现 IPickerViewData 接口，
    // 这个用来显示在PickerView上面的字符串，
    // PickerView会通过IPickerViewData获取getPickerViewText方法显示出来。
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values by position, not by key, so this order (name first, then the list)
        // must match the reads in the Parcel constructor exactly.
        dest.writeString(this.name);
        dest.writeTypedList(this.city);
    }

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        this.name = in.readString();
        // Uses CityBean.CREATOR to rebuild each entry, which matches the writeTypedList call in
        // writeToParcel; a null list written there comes back here as null.
        this.city = in.createTypedArrayList(CityBean.CREATOR);
    }

    /**
     * One city entry, with the same parcel and picker behaviour as its parent, holding AreaBean
     * children.
     */
    public static class CityBean implements Parcelable, IPickerViewData {

        public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
            @Override
            public CityBean createFromParcel(Parcel source) {
                return new CityBean(source);
            }

            @Override
            public CityBean[] newArray(int size) {
                return new CityBean[size];
            }
        };

        @Override
        public String toString() {
            return "CityBean{" +
                    "name='" + name + '\'' +
                    ", area=" + area +
                    '}';
        }

        private String name;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        // 实现 IPickerViewData 接口，
        // 这个用来显示在PickerView上面的字符串，
        // PickerView会通过IPickerViewData获取getPickerViewText方法显示出来。
        @Override
        public String getPickerViewText() {
            return this.name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeTypedList(this.area);
        }

        public CityBean() {
        }

        protected CityBean(Parcel in) {
            this.name = in.readString();
            // Reads back what writeToParcel wrote: the name first, then the AreaBean list through
            // AreaBean.CREATOR.
            this.area = in.createTypedArrayList(AreaBean.CREATOR);
        }

        /**
         * Leaf level of the hierarchy: only a name is parceled, so nothing recurses below it.
         */
        public static class AreaBean implements Parcelable, IPickerViewData {


            public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
                @Override
                public AreaBean createFromParcel(Parcel source) {
                    return new AreaBean(source);
                }

                @Override
                public AreaBean[] newArray(int size) {
                    return new AreaBean[size];
                }
            };

            @Override
            public String toString() {
                return "AreaBean{" +
                        "name='" + name + '\'' +
                        '}';
            }

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
            }

            public AreaBean() {
            }

            protected AreaBean(Parcel in) {
                this.name = in.readString();
            }

            // 实现 IPickerViewData 接口，
            // 这个用来显示在PickerView上面的字符串，
            // PickerView会通过IPickerViewData获取getPickerViewText方法显示出来。
            @Override
            public String getPickerViewText() {
                return this.name;
            }
        }
    }
}
