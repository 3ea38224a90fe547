package com.norsalor.baobob;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.norsalor.baobob.permission.C2D_MESSAGE";
    }
}
