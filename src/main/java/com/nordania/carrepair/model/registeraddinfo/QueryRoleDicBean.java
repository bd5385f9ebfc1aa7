/*
 * Models one entry of a two-level role list for a picker, and each level returns its name as
 * picker text, so the same objects can fill both picker columns directly.
 */
package com.nordania.carrepair.model.registeraddinfo;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A role of the role dictionary, with its child roles.
 */
public class QueryRoleDicBean implements IPickerViewData {
    private String name;
    private List<ChildRoleBean> childRole;

    public String getName() {
        return name;
    }

    public List<ChildRoleBean> getChildRole() {
        return childRole;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class ChildRoleBean implements IPickerViewData {
        /**
         * Only child roles carry an id; the parent role has just a name.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
