/*
 * Holds two broadcast action names and two mutable static fields that other code reads and sets.
 */
package vstc.KONTLD.activity;

public class CloudStorageActivity {

    public static final String STATUSRECIVER_ACTION = "vstc.KONTLD.cloudstorage.STATUS";
    public static final String VIDEORECIVER_ACTION = "vstc.KONTLD.cloudstorage.VIDEO";
    public static String uid;
    public static boolean is7DayCycle;
}
