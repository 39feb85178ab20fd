// Stand-in for the FileDAO of the vendored ad view SDK (com.velrolia, its code partly in the tree): one file of an ad.
package com.velrolia.android.sdk.dao;

public class FileDAO {

    public String name = "";
    public String url = "";
    public final Options options = new Options();

    public static class Options {
        public String clickUrl = "";
    }
}
