/*
 * Mutable description of one app package: its identity (app id, environment, version, channel),
 * the code version and entry paths it serves, where its zip is downloaded from and stored, and
 * flags for whether the local copy is downloaded, unzipped or bundled. Nothing here changes state
 * by itself; callers fill it through the setters. equals and hashCode use the same sixteen fields,
 * so an instance kept in a hash-based collection must not have those fields changed while it is
 * stored.
 */
package com.melvenix.android.domain;

public class AppPackageInfo {
    private String mAppId;          // 应用的小应用 id
    private String mEnv;            // 应用的环境标识
    /**
     * Unlike the other object fields, version starts at 0 rather than null, and equals and
     * hashCode see that 0 until setVersion replaces it, possibly with null.
     */
    private Integer mVersion = 0;       // 应用的服务端版本号
    private Integer mChannel;       // 应用版本升级渠道

    private String mCodeVersion;    // 应用代码版本号
    private String mFirstLoadUrl;
    private String mBaseServerPath;
    private String mRouters;

    private String mDownloadUrl;    // 下载链接
    private String mMD5;            // 压缩包修改更新
    private String mSize;

    private String mZipPath;    // 文件压缩包下载路径


    private String mUnZipDir;   // 解压之后的目录

    private boolean bDownload = false;  // 本地版本 是否已经下载

    private boolean bUnZip = false; // 本地版本 是否已解压
    private boolean bAssert = false;   // 本地版本 是否内置
    private String titlePbColor;
    private String titleBgColor;

    /**
     * Subclasses can override this to refuse equality with plain AppPackageInfo objects.
     */
    protected boolean canEqual(Object o) {
        return o instanceof AppPackageInfo;
    }

    // null-safe comparison of two field values
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // title colors are not part of equality
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppPackageInfo)) {
            return false;
        }
        AppPackageInfo other = (AppPackageInfo) o;
        // Asking other.canEqual(this) as well as checking instanceof lets a subclass that narrows
        // canEqual reject a base instance from either side, keeping equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!same(getAppId(), other.getAppId())) {
            return false;
        }
        if (!same(getEnv(), other.getEnv())) {
            return false;
        }
        // Boxed Integer values go through same(), which uses equals, so two separate Integer
        // objects holding 5 still match; == could fail outside the small cached range.
        if (!same(getVersion(), other.getVersion())) {
            return false;
        }
        if (!same(getChannel(), other.getChannel())) {
            return false;
        }
        if (!same(getCodeVersion(), other.getCodeVersion())) {
            return false;
        }
        if (!same(getFirstLoadUrl(), other.getFirstLoadUrl())) {
            return false;
        }
        if (!same(getBaseServerPath(), other.getBaseServerPath())) {
            return false;
        }
        if (!same(getRouters(), other.getRouters())) {
            return false;
        }
        if (!same(getDownloadUrl(), other.getDownloadUrl())) {
            return false;
        }
        if (!same(getMD5(), other.getMD5())) {
            return false;
        }
        if (!same(getSize(), other.getSize())) {
            return false;
        }
        if (!same(getZipPath(), other.getZipPath())) {
            return false;
        }
        if (!same(getUnZipDir(), other.getUnZipDir())) {
            return false;
        }
        // The three flags are primitives compared directly, so a package that is downloaded but
        // not yet unzipped is not equal to the same package after unzipping.
        if (isDownload() != other.isDownload()) {
            return false;
        }
        if (isUnZip() != other.isUnZip()) {
            return false;
        }
        return isAssert() == other.isAssert();
    }

    /**
     * Mixes the same sixteen fields as equals with multiplier 59, using 43 for a null field and 79
     * or 97 for a true or false flag, so equal objects always hash alike. Example: a null app id
     * gives 1*59+43 = 102, then a null env gives 102*59+43 = 6061; later steps overflow int and
     * wrap, which hashing tolerates.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        String appId = getAppId();
        result = result * PRIME + (appId == null ? 43 : appId.hashCode());
        String env = getEnv();
        result = result * PRIME + (env == null ? 43 : env.hashCode());
        Integer version = getVersion();
        result = result * PRIME + (version == null ? 43 : version.hashCode());
        Integer channel = getChannel();
        result = result * PRIME + (channel == null ? 43 : channel.hashCode());
        String codeVersion = getCodeVersion();
        result = result * PRIME + (codeVersion == null ? 43 : codeVersion.hashCode());
        String firstLoadUrl = getFirstLoadUrl();
        result = result * PRIME + (firstLoadUrl == null ? 43 : firstLoadUrl.hashCode());
        String baseServerPath = getBaseServerPath();
        result = result * PRIME + (baseServerPath == null ? 43 : baseServerPath.hashCode());
        String routers = getRouters();
        result = result * PRIME + (routers == null ? 43 : routers.hashCode());
        String downloadUrl = getDownloadUrl();
        result = result * PRIME + (downloadUrl == null ? 43 : downloadUrl.hashCode());
        String md5 = getMD5();
        result = result * PRIME + (md5 == null ? 43 : md5.hashCode());
        String size = getSize();
        result = result * PRIME + (size == null ? 43 : size.hashCode());
        String zipPath = getZipPath();
        result = result * PRIME + (zipPath == null ? 43 : zipPath.hashCode());
        String unZipDir = getUnZipDir();
        result = result * PRIME + (unZipDir == null ? 43 : unZipDir.hashCode());
        result = result * PRIME + (isDownload() ? 79 : 97);
        result = result * PRIME + (isUnZip() ? 79 : 97);
        result = result * PRIME + (isAssert() ? 79 : 97);
        return result;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBaseServerPath() {
        return mBaseServerPath;
    }

    public Integer getChannel() {
        return mChannel;
    }

    public String getCodeVersion() {
        return mCodeVersion;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getEnv() {
        return mEnv;
    }

    public String getFirstLoadUrl() {
        return mFirstLoadUrl;
    }

    public String getMD5() {
        return mMD5;
    }

    public String getRouters() {
        return mRouters;
    }

    public String getSize() {
        return mSize;
    }

    /**
     * The two title colors are stored here but left out of hashCode and toString as well as
     * equals.
     */
    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getTitlePbColor() {
        return titlePbColor;
    }

    public String getUnZipDir() {
        return mUnZipDir;
    }

    /**
     * May return null after setVersion(null), so callers unboxing to int must check first.
     */
    public Integer getVersion() {
        return mVersion;
    }

    public String getZipPath() {
        return mZipPath;
    }

    public boolean isAssert() {
        return bAssert;
    }

    public boolean isDownload() {
        return bDownload;
    }

    public boolean isUnZip() {
        return bUnZip;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setAssert(boolean bAssert) {
        this.bAssert = bAssert;
    }

    public void setBaseServerPath(String mBaseServerPath) {
        this.mBaseServerPath = mBaseServerPath;
    }

    public void setChannel(Integer mChannel) {
        this.mChannel = mChannel;
    }

    public void setCodeVersion(String mCodeVersion) {
        this.mCodeVersion = mCodeVersion;
    }

    public void setDownload(boolean bDownload) {
        this.bDownload = bDownload;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public void setEnv(String mEnv) {
        this.mEnv = mEnv;
    }

    public void setFirstLoadUrl(String mFirstLoadUrl) {
        this.mFirstLoadUrl = mFirstLoadUrl;
    }

    public void setMD5(String mMD5) {
        this.mMD5 = mMD5;
    }

    public void setRouters(String mRouters) {
        this.mRouters = mRouters;
    }

    public void setSize(String mSize) {
        this.mSize = mSize;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public void setTitlePbColor(String titlePbColor) {
        this.titlePbColor = titlePbColor;
    }

    public void setUnZip(boolean bUnZip) {
        this.bUnZip = bUnZip;
    }

    public void setUnZipDir(String mUnZipDir) {
        this.mUnZipDir = mUnZipDir;
    }

    public void setVersion(Integer mVersion) {
        this.mVersion = mVersion;
    }

    public void setZipPath(String mZipPath) {
        this.mZipPath = mZipPath;
    }

    @Override
    public String toString() {
        // Prints only six fields, labelled but with no separators, so values run straight into the
        // next label; version, channel, the flags and the title colors are left out.
        return "mAppId:" + mAppId + "mEnv:" + mEnv
                + "mDownloadUrl:" + mDownloadUrl
                + "mMD5:" + mMD5
                + "mSize:" + mSize
                + "mZipPath:" + mZipPath;
    }

}
