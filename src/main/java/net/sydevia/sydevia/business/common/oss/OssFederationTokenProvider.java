/*
 * Supplies temporary OSS credentials to the OSS SDK, which calls getFederationToken when it needs
 * a token. It requests the backend "/upload/auth" endpoint with the app's session cookie. It then
 * AES-decrypts the response's "data" field and reads the four credential fields from the resulting
 * JSON. Any failure along the way is caught, and null is returned instead of a token.
 */
package net.sydevia.sydevia.business.common.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.utils.AesUtils;

import org.json.JSONObject;

public class OssFederationTokenProvider extends OSSFederationCredentialProvider {
    @Override
    public OSSFederationToken getFederationToken() {
        try {
            URL url = new URL(RequestCommonHandler.completeUrl("/upload/auth"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // The session cookie lets the backend tie the credential request to the logged-in
            // session.
            connection.setRequestProperty("Cookie", CookieStore.getInstance().getCookie());

            // No method is set, so HttpURLConnection sends a GET; the body is read as UTF-8.
            String response = IOUtils.readStreamAsString(connection.getInputStream(), "utf-8");
            JSONObject jsonObject = new JSONObject(response);

            // Only the "data" field is encrypted; it must decrypt to a JSON object holding the
            // four credential keys.
            String result = AesUtils.decryptAes("YOUR_AES_KEY_16B", jsonObject.getString("data"));
            JSONObject object = new JSONObject(result);
            String accessKeyId = object.getString("AccessKeyId");
            String accessKeySecret = object.getString("AccessKeySecret");
            String securityToken = object.getString("SecurityToken");
            // Expiration is passed through as text so the SDK can decide when to call this method
            // again.
            String expiration = object.getString("Expiration");
            return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, from network, JSON or decryption; the SDK then has no
        // token.
        return null;
    }
}
