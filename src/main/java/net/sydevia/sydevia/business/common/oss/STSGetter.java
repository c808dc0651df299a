/*
 * Supplies temporary OSS credentials to the client built in OssServiceUtil.init. It calls the app
 * server's /upload/auth with the app's session cookie, AES-decrypts the response's data field and
 * builds a federation token from the four values inside. Any failure returns null instead of
 * throwing.
 */
package net.sydevia.sydevia.business.common.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.impl.volley.VolleyQueue;
import net.sydevia.sydevia.fnframe.utils.CryptAESJava;

import org.json.JSONObject;

public class STSGetter extends OSSFederationCredentialProvider {


    @Override
    public OSSFederationToken getFederationToken() {
        try {
            URL stsUrl = new URL(RequestCommonHandler.completeUrl("/upload/auth"));
            HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
            // Reuses the cookie held by the Volley queue, so this request carries the same session
            // as the app's other requests.
            conn.setRequestProperty("Cookie", VolleyQueue.getInstance().getCookie());
            InputStream input = conn.getInputStream();
            String jsonText = IOUtils.readStreamAsString(input, "utf-8");
            // 注意 JSONObject是第三方用用来解析参数的类 用户可以用自己熟悉的工具进行解码 解码以后取出各个参数
            JSONObject jsonObject = new JSONObject(jsonText);
            String data = jsonObject.getString("data");

            // Uses the same fixed key as the config decryption in OssServiceUtil.init.
            String s = CryptAESJava.AES_Decrypt("YOUR_AES_KEY_16B", data);
            JSONObject datajson = new JSONObject(s);

            String accessKeyId = datajson.getString("AccessKeyId");
            String accessKeySecret = datajson.getString("AccessKeySecret");
            String securityToken = datajson.getString("SecurityToken");
            String expiration = datajson.getString("Expiration");
            return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (Exception e) {
            e.printStackTrace();
            // Network, JSON and missing-field errors all end here.
            return null;
        }
    }
}
