/*
 * Loads station data for the checked city into the static cityStore list, which acts as an
 * in-memory cache. getCityStore tries memory first, then the downloaded JSON under zipFileDirRoot,
 * then the bundled JSON under zipFileDirLocal. That bundled JSON is produced when
 * checkAssetsZipStore and unAssetsZipFile extract per-city zip files from assets. The cache is
 * refilled only while it is empty, so a city change must clear cityStore first, as
 * CommonHelper.initCityChange does. Path building first ensures FileDownloadHelper holds an
 * application context.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.file.tools.IOUtils;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityStoreHelper {
    /**
     * A shared, mutable list that is filled and cleared in place, so every caller receives the
     * same list object.
     */
    public static ArrayList<Station> cityStore = new ArrayList<>();

    /**
     * The path is the download root plus separator plus the city name plus ".json", for example
     * root/Foo.json for city "Foo".
     */
    public static String getCityJsonPath(String cityName) {
        checkContext();
        return FNPageConstant.zipFileDirRoot + File.separator + cityName + ".json";
    }
    public static String getCityJsonPathLocal(String cityName) {
        checkContext();
        return FNPageConstant.zipFileDirLocal + File.separator + cityName + ".json";
    }


    /**
     * Gives FileDownloadHelper the application context from ContextHolder only when it has none,
     * so repeated calls are cheap.
     */
    private static void checkContext() {
        if (FileDownloadHelper.getAppContext() == null) {
            //下载这些模块初始化
            FileDownloadHelper.holdContext(ContextHolder.getInstance().getApplicationContext());
        }
    }

    /**
     * Reads the whole file as UTF-8 text. It returns "" when the file is missing or when any
     * exception occurs, so callers only need to test for empty.
     */
    public static String getFile2Json(boolean isLocal, String cityName) {
        String path = isLocal ? getCityJsonPathLocal(cityName) : getCityJsonPath(cityName);
        try {
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            byte[] instream = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(instream);
            inputStream.close();
            String jsonString = new String(instream, "UTF-8");
            return jsonString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns cityStore unchanged when the JSON is empty or not valid, or when the cache is
     * already filled. A second call with different JSON therefore returns the first result.
     * Otherwise each array element is converted by Gson into a Station.
     */
    private static ArrayList<Station> initStoreInfo(String json) {
        if (TextUtils.isEmpty(json) || !checkJson(json) || cityStore.size() != 0) {
            return cityStore;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            if (jsonArray.length() > 0) {
                // The cache is cleared only after the array proves non-empty; an empty array
                // leaves the cache as it was. A JSONException partway through leaves the elements
                // parsed so far in the list.
                cityStore.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String jsonEach = jsonObject.toString();
                    jsonEach = jsonEach.substring(0, jsonEach.length());
                    Station station = gson.fromJson(jsonEach, Station.class);
                    cityStore.add(station);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityStore;
    }

    /**
     * Accepts any syntactically valid JSON, including objects. A top-level object then fails in
     * the JSONArray constructor, and that JSONException is caught in initStoreInfo.
     */
    public static boolean checkJson(String chars) {
        if (TextUtils.isEmpty(chars)) {
            return false;
        }
        try {
            new Gson().fromJson(chars, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }

    public static ArrayList<Station> getCityStore() {
        if(cityStore.size()>0){
            MLog.e("内存中的网点数据");
            return cityStore;
        }
        String cityJson =
                getFile2Json(false, User.get().getCheckedCity().getName());
        // The first initStoreInfo call fills the cache. The second call returns cityStore straight
        // away because the list is now non-empty.
        if (initStoreInfo(cityJson).size() > 0) {
            MLog.e("网络获取的网点数据");

            return initStoreInfo(cityJson);
        }
        // The bundled copy is used only when the downloaded file is missing, unreadable or yields
        // no stations.
        cityJson =
                getFile2Json(true, User.get().getCheckedCity().getName());
        if (initStoreInfo(cityJson).size() > 0) {
            MLog.e("自带打包的网点数据");
            return initStoreInfo(cityJson);
        }
        // Returns the empty shared list, never null.
        MLog.e("此时应该没有网点数据");
        return cityStore;
    }


    /*
     * 解压assets中各城市的网点ZIP包，已解压过的城市跳过
     * @param context
     */
    public static void checkAssetsZipStore(Context context) {
        // Initialises FileDownloader, then extracts each listed city; cities already extracted are
        // skipped inside unAssetsZipFile.
        FileDownloader.setup(ContextHolder.getInstance().getApplicationContext());
        String[] cityList = new String[]{"北京市", "武汉市", "深圳市", "舟山市", "西安市", "郑州市", "大理白族自治州"};
        String targetCity;
        for (int i = 0; i < cityList.length; i++) {
            targetCity = cityList[i];
            unAssetsZipFile(context, targetCity);
        }
    }

    public static void unAssetsZipFile(Context context, String targetCity) {
        InputStream input = null;
        File file = null;
        ZipInputStream inZip = null;
        FileOutputStream out = null;
        //assets中城市ZIP包所在目录
        String fileDir = "city" + File.separator + "release" + File.separator;

        try {
            file = new File(FNPageConstant.zipFileDirLocal + File.separator + targetCity + ".json");
            // The existence check makes extraction happen only once per city, so bundled data is
            // refreshed only after that JSON file is deleted.
            if (file.exists()) {
                return;
            }
            MLog.e("准备解析本地ZIP包==>" + file.getAbsolutePath());
            // Opens city/release/<city>.zip from assets; a missing asset throws an IOException,
            // which is handled below.
            input = context.getAssets().open(fileDir + targetCity + ".zip");
            inZip = new ZipInputStream(input);
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(FNPageConstant.zipFileDirLocal + szName);
                    folder.mkdirs();
                } else {
                    // Every file entry is written to the same <city>.json target, so a later entry
                    // replaces an earlier one.
                    file.getParentFile().mkdirs();
                    file.createNewFile();

                    out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            inZip.close();
            MLog.e("本地zip包解析完成");
        } catch (IOException e) {
            e.printStackTrace();
            IOUtils.closeQuietly(out);
            if (file != null) {
                file.delete();
            }
        } finally {
            IOUtils.closeQuietly(out);
            // Closing the zip stream also closes the asset stream beneath it; the raw stream is
            // closed directly only if the zip stream was never created.
            IOUtils.closeQuietly(inZip != null ? inZip : input);
        }
    }
}
