/*
 * Provides the station list for the user's selected city. It looks first in the process-wide
 * lastStations list, then in a cached JSON file, then in a JSON file unpacked from a zip bundled
 * in the app assets. initBundledCityData initializes an SDK and unpacks each bundled city zip into
 * CITY_EXTRACT_PATH, skipping any city whose JSON file already exists. parseStations fills
 * lastStations only while the list is empty, so the first source that parses to a non-empty array
 * wins, and later calls return that list. Read or parse failures lead to an empty string or an
 * unchanged list, and the lookup moves on to the next source.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

import sdk.common.init.SdkInitializer;

public class CityDataLoader {
    /**
     * This shared, mutable list is returned directly by getStations, so every caller gets the same
     * instance. It is not keyed by city: once filled, it is returned whatever city is selected.
     */
    public static ArrayList<Station> lastStations = new ArrayList<>();

    public static void initBundledCityData(Context context) {
        SdkInitializer.initialize(ActivityTracker.getInstance().getAppContext());
        final String[] cities = {"北京市", "武汉市", "深圳市", "舟山市", "西安市", "郑州市", "大理白族自治州"};
        for (String city : cities) {
            extractCityZip(context, city);
        }
    }

    /**
     * Returns true for any text Gson can parse as a JSON value, whether an object, array or
     * scalar; null or empty text returns false without parsing.
     */
    public static boolean isValidJson(String content) {
        if (TextUtils.isEmpty(content)) return false;
        Gson gson = new Gson();
        try {
            gson.fromJson(content, Object.class);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    public static String getCachedCityFile(String cityName) {
        return PathConfig.CITY_CACHE_PATH + File.separator + cityName + ".json";
    }

    public static String getExtractedCityFile(String cityName) {
        return PathConfig.CITY_EXTRACT_PATH + File.separator + cityName + ".json";
    }

    /**
     * parseStations is called twice for each source. The first call fills lastStations, and the
     * second just returns the same, now non-empty, list.
     */
    public static ArrayList<Station> getStations() {
        if (lastStations.size() > 0) {
            AppLogger.error("内存中的网点数据");
            return lastStations;
        }
        String cityJson;
        cityJson = readCityFile(false, User.get().getCheckedCity().getName());
        if (parseStations(cityJson).size() > 0) {
            AppLogger.error("网络获取的网点数据");
            return parseStations(cityJson);
        }
        cityJson = readCityFile(true, User.get().getCheckedCity().getName());
        if (parseStations(cityJson).size() > 0) {
            AppLogger.error("自带打包的网点数据");
            return parseStations(cityJson);
        }
        AppLogger.error("此时应该没有网点数据");
        // When no source produced stations, the empty shared list is returned rather than null.
        return lastStations;
    }

    /**
     * When extracted is true, the unpacked bundle path is used; when false, the cache path is
     * used. A missing file or any exception gives "", which parseStations treats as no data. The
     * whole file is read with a single read call into a buffer sized to the file's length, then
     * decoded as UTF-8.
     */
    public static String readCityFile(boolean extracted, String cityName) {
        String filePath = extracted ? getExtractedCityFile(cityName) : getCachedCityFile(cityName);
        try {
            File cityFile = new File(filePath);
            if (!cityFile.exists()) return "";
            int length = (int) cityFile.length();
            byte[] buff = new byte[length];
            FileInputStream fin = new FileInputStream(cityFile);
            fin.read(buff);
            fin.close();
            return new String(buff, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static ArrayList<Station> parseStations(String cityJson) {
        // When lastStations already has entries, parsing is skipped and the existing list is
        // returned. The text must be a top-level JSON array: a valid JSON object throws
        // JSONException, which is caught and leaves the list empty. An empty array also leaves it
        // empty.
        if (!TextUtils.isEmpty(cityJson) && isValidJson(cityJson) && lastStations.size() == 0) {
            try {
                JSONArray array = new JSONArray(cityJson);
                if (array.length() > 0) {
                    lastStations.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String jsonTemp = array.getJSONObject(i).toString();
                        jsonTemp = jsonTemp.substring(0, jsonTemp.length());
                        // Each array element is turned back into JSON text and mapped to a Station
                        // by Gson.
                        Station station = new Gson().fromJson(jsonTemp, Station.class);
                        lastStations.add(station);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lastStations;
    }

    /**
     * Unpacks assets city/release/<cityName>.zip. For directory entries, the trailing slash is
     * removed and a folder is created under CITY_EXTRACT_PATH, joined with no separator. Every
     * file entry is written to outFile, so the result is always <cityName>.json whatever the entry
     * is named.
     */
    public static void extractCityZip(Context context, String cityName) {
        // 准备解压本地的压缩包
        try {
            File outFile = new File(PathConfig.CITY_EXTRACT_PATH + File.separator + cityName + ".json");
            // Returning early when the JSON file exists means each city is extracted only once
            // across app runs.
            if (outFile.exists()) return;
            AppLogger.error("准备解析本地ZIP包==>" + outFile.getAbsolutePath());
            ZipInputStream zipIs = new ZipInputStream(context.getAssets().open(("city" + File.separator + "release" + File.separator) + (cityName + ".zip")));
            try {
            ZipEntry zEntry = null;
            while ((zEntry = zipIs.getNextEntry()) != null) {

                String szName = zEntry.getName();

                if (zEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(PathConfig.CITY_EXTRACT_PATH + szName);
                    folder.mkdirs();
                } else {
                    outFile.getParentFile().mkdirs();
                    // The parent folders are created first so that createNewFile and the output
                    // stream can open a file inside a directory that does not exist yet.
                    outFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(outFile);
                    try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // The loop copies the current zip entry in 1 KB chunks until read returns -1
                    // at the entry's end, not at the end of the archive.
                    while ((len = zipIs.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    } finally {
                        out.close();
                    }
                }
            }
            } finally {
                zipIs.close();
            }
            //end of while
            AppLogger.error("本地zip包解析完成");
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the partly written file is deleted, so the exists() check in a
            // later call does not skip extraction again.
            new File(getExtractedCityFile(cityName)).delete();
        }
    }
}
