// Stand-in for LinkedIn's com.linkedin.platform.utils.Scope: the permissions a sign-in asks for.
package com.linkedin.platform.utils;

/** A set of LinkedIn permissions, e.g. Scope.build(R_BASICPROFILE, R_EMAILADDRESS). */
public final class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");

    private final String value;

    private Scope(String value) {
        this.value = value;
    }

    public static Scope build(LIPermission... permissions) {
        StringBuilder sb = new StringBuilder();
        for (LIPermission permission : permissions) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(permission.name);
        }
        return new Scope(sb.toString());
    }

    @Override
    public String toString() {
        return value;
    }

    /** One permission. */
    public static final class LIPermission {

        private final String name;

        LIPermission(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
