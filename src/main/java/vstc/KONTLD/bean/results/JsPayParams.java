/*
 * Read-only plan description handed to the pay screen as a Serializable intent extra; the tests
 * build it from JSON with Gson, so the field names are the JSON keys.
 */
package vstc.KONTLD.bean.results;

import java.io.Serializable;

public class JsPayParams implements Serializable {

    private String iap;
    /**
     * Price in cents: 1990 shows as 19.90.
     */
    private int price;
    private String title;
    private String productId;
    private String orderId;
    private String type;

    public String getIap() {
        return iap;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }
}
