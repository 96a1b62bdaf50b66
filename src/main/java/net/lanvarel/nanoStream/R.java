package net.lanvarel.nanoStream;

/**
 * A subset of the generated resource values which are required by this library.
 */

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131165614;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886163;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131951625;
        public static final int AppTheme = 2131951626;
    }

}
