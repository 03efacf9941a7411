/*
 * Write-only request bean holding a purchase's fields as Strings. It has no getters, so its
 * contents leave only through field reflection such as a JSON serializer. The Google test expects
 * the uploaded JSON keys to equal these field names exactly, orderID with its capital ID included,
 * so renaming a field changes what the server receives.
 */
package vstc.KONTLD.bean.reqeust;

public class GooglePayRequest {

    private String productId;
    private String authkey;
    private String orderID;
    private String packageName;
    private String purchaseTime;
    private String purchaseToken;
    private String type;
    private String uid;
    private String userid;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
