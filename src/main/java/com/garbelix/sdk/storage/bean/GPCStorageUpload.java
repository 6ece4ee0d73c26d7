/*
 * Describes one storage upload and derives its target URL from the game id, timestamp, unique name
 * and optional retention period. Each constructor picks a URL strategy once. A null shelf time
 * selects the long-term path layout and any other value selects the dated retention layout. Both
 * layouts are rooted at the base address the local config returns for "statics-global". url()
 * delegates to that strategy, so the URL is recomputed from the current field values on every
 * call.
 */
package com.garbelix.sdk.storage.bean;

import com.garbelix.sdk.utils.modules.ModulesManager;
import com.garbelix.sdk.utils.modules.matcher.IURLMatcher;
import com.garbelix.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 上传 Bean 类
 */

public class GPCStorageUpload {

    public static final String TAG = "GPCStorageUpload";

    public String filePath;

    public String uniqueName;

    /**
     * Null means long-term storage. This value also decides which URL builder the constructor
     * installs, and changing it afterwards does not swap the builder.
     */
    public GPCStorageShelfTimeV2 shelfTime;

    public String gameId;

    /**
     * Both builders format this timestamp at a fixed GMT-5 offset to produce the date and hour
     * path segments.
     */
    public long timestamp;

    public UrlBuilder urlBuilder;

    public String sign;

    public String getFilePath() {
        return filePath;
    }

    public String getGameId() {
        return gameId;
    }

    public GPCStorageShelfTimeV2 getShelfTime() {
        return shelfTime;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * Strategy that turns an upload into a URL. Each subclass reads the base address from the
     * matcher it was given at construction.
     */
    public abstract static class UrlBuilder {

        public IURLMatcher matcher;

        public abstract String buildUrl(GPCStorageUpload upload);

        public UrlBuilder(final IURLMatcher matcher) {
            this.matcher = matcher;
        }
    }

    public static class ShelfTimeUrlBuilder extends UrlBuilder {

        @Override
        public String buildUrl(GPCStorageUpload upload) {
            // 按保存天数生成地址
            Date date = new Date(upload.getTimestamp());
            // A fixed offset rather than a region, so the date and hour folders ignore daylight
            // saving and the device time zone. Example: timestamp 0 formats as 19691231 with hour
            // 19.
            TimeZone timeZone = TimeZone.getTimeZone("GMT-5:00");

            SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd", Locale.US);
            formatYMD.setTimeZone(timeZone);
            String currentYYYYMMDD = formatYMD.format(date);

            SimpleDateFormat formatHH = new SimpleDateFormat("HH", Locale.US);
            formatHH.setTimeZone(timeZone);
            String currentHH = formatHH.format(date);

            // Produces base/storage/data_<days>days/<yyyyMMdd>/<HH>/<gameId>.<uniqueName>. For
            // example, 3 days, timestamp 0, game id g and name n.png give
            // base/storage/data_3days/19691231/19/g.n.png.
            String url = String.format(Locale.US, matcher.URL() + "/storage/data_%sdays/%s/%s/%s.%s", upload.getShelfTime().getDays(), currentYYYYMMDD, currentHH, upload.getGameId(), upload.getUniqueName());

            LogUtils.i(TAG, url);
            return url;
        }

        public ShelfTimeUrlBuilder(final IURLMatcher matcher) {
            super(matcher);
        }
    }

    /**
     * Long-term layout used when no retention period is given. It splits the date into a year
     * folder and a month-day folder instead of one yyyyMMdd segment, and it omits the days prefix.
     */
    public static class ProtractedUrlBuilder extends UrlBuilder {

        @Override
        public String buildUrl(GPCStorageUpload upload) {
            Date date = new Date(upload.getTimestamp());
            TimeZone timeZone = TimeZone.getTimeZone("GMT-5:00");

            SimpleDateFormat formatHH = new SimpleDateFormat("HH", Locale.US);
            formatHH.setTimeZone(timeZone);
            // 小时
            String currentHH = formatHH.format(date);

            SimpleDateFormat formatYYYY = new SimpleDateFormat("yyyy", Locale.US);
            formatYYYY.setTimeZone(timeZone);
            // 年
            String currentYYYY = formatYYYY.format(date);

            SimpleDateFormat formatMMDD = new SimpleDateFormat("MMdd", Locale.US);
            formatMMDD.setTimeZone(timeZone);
            // 月日
            String currentMMDD = formatMMDD.format(date);

            // Produces base/storage/protracted/<first four chars of
            // gameId>/<gameId>/<yyyy>/<MMdd>/<HH>/<uniqueName>. For gameId 123456 and timestamp 0
            // this gives .../1234/123456/1969/1231/19/<name>. A game id shorter than four
            // characters makes substring throw StringIndexOutOfBoundsException.
            String url = String.format(Locale.US, matcher.URL() + "/storage/protracted/%s/%s/%s/%s/%s/%s", upload.getGameId().substring(0, 4), upload.getGameId(), currentYYYY, currentMMDD, currentHH, upload.getUniqueName());

            LogUtils.i(TAG, url);
            return url;
        }

        public ProtractedUrlBuilder(final IURLMatcher matcher) {
            super(matcher);
        }
    }

    /**
     * Changing timestamp, gameId or uniqueName after construction changes the next result, because
     * nothing is cached.
     */
    public String url() {
        return urlBuilder.buildUrl(this);
    }

    /**
     * @param filePath   文件的绝对路径
     * @param uniqueName 重命名文件的标记
     * @param gameId     游戏 id
     * @param timestamp  查询时间
     * @param shelfTime  文件保存时间, null 为长期保存
     */
    public GPCStorageUpload(final String filePath, final String uniqueName, final String sign, final String gameId, final long timestamp, final GPCStorageShelfTimeV2 shelfTime) {
        this.filePath = filePath;
        this.uniqueName = uniqueName;
        this.sign = sign;
        this.gameId = gameId;
        this.timestamp = timestamp;
        this.shelfTime = shelfTime;
        // The builder choice is fixed here, and the base address is fetched from the local config
        // manager now, not when url() runs.
        if (null == shelfTime) {
            urlBuilder = new ProtractedUrlBuilder(ModulesManager.getLocalConfigManager().getStaticsUrl("statics-global"));
        } else {
            urlBuilder = new ShelfTimeUrlBuilder(ModulesManager.getLocalConfigManager().getStaticsUrl("statics-global"));
        }
    }

    /**
     * @param filePath   文件的绝对路径
     * @param uniqueName 重命名文件的标记
     * @param gameId     游戏 id
     * @param timestamp  查询时间
     * @param shelfTime  文件保存时间, null 为长期保存
     */
    @Deprecated
    public GPCStorageUpload(final String filePath, final String uniqueName, final String gameId, final long timestamp, final GPCStorageShelfTimeV2 shelfTime) {
        this.filePath = filePath;
        this.uniqueName = uniqueName;
        this.gameId = gameId;
        this.timestamp = timestamp;
        this.shelfTime = shelfTime;
        // Same builder selection as the signed constructor; sign is left null.
        if (null == shelfTime) {
            urlBuilder = new ProtractedUrlBuilder(ModulesManager.getLocalConfigManager().getStaticsUrl("statics-global"));
        } else {
            urlBuilder = new ShelfTimeUrlBuilder(ModulesManager.getLocalConfigManager().getStaticsUrl("statics-global"));
        }
    }

}
