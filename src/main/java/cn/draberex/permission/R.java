package cn.draberex.permission;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int Translucent = 2131755534;

        private style() {
        }
    }
}
