package com.nordania.carrepair.model.registeraddinfo;

import java.util.List;

/**
 * A role of the role dictionary, with its child roles.
 */
public class QueryRoleDicBean {
    private String name;
    private List<ChildRoleBean> childRole;

    public String getName() {
        return name;
    }

    public List<ChildRoleBean> getChildRole() {
        return childRole;
    }

    public static class ChildRoleBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
