/*
 * Bean holding a product id; the Google test counts its rows in beans.db.
 */
package vstc.KONTLD.bean.db;

public class DbGoogleConsume {

    private String productId;

    public DbGoogleConsume() {
    }

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }
}
