package com.galvonex.accessibilitysdk.accessibilityManager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvonex.accessibilitysdk.utils.RomInfoProvider;
import com.galvonex.accessibilitysdk.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;

public class AccessibilityParse {
    private static final String BRAND = "ro.product.brand";
    private static final String LOCAL_RULE_FOLDER = "config";
    private static final String LOCAL_RULE_FILE = "permission_open.json";

    private AccessibilityBean mAccessibilityBean = null;
    private Context mContext;


    public AccessibilityParse(Context _context) {
        mContext = _context;
    }

    /**
     * 从配置对象中获取权限开启配置
     *
     * @param _classBean 权限开启对象
     */
    private void handleJsonFileInputStream(AccessibilityBean.AccessibilityConfigBean _classBean) {
        if (_classBean == null)
            return;
        AccessibilityBean.Builder accessibilityBeanBuilder = new AccessibilityBean.Builder()
                .setId(_classBean.getVersion());

        if (_classBean.getContent() == null)
            return;
        List<AccessibilityBean.Content> _contentList = _classBean.getContent();
        for (AccessibilityBean.Content _content : _contentList) {
            if (_content == null)
                continue;
            List<AccessibilityBean.RomConfig> _romConfigList = _content.getRom_config();
            for (AccessibilityBean.RomConfig _romConfigBean : _romConfigList) {
                String _phoneName = _romConfigBean.getPhoneName();
                List<AccessibilityBean.VersionConfig> config = _romConfigBean.getVersionConfig();
                if (!isRomConfigValid(config))
                    continue;

                if (_content.getPermission() == null)
                    return;

                mAccessibilityBean = accessibilityBeanBuilder.setPhoneName(
                        _phoneName).setPermissionList(_content.getPermission()).build();

                return;

            }

        }


    }

    /**
     * 从文件流中获取权限开启配置
     *
     * @param _stream Stream
     * @throws IOException   IOException
     * @throws JSONException JSONException
     */
    private void handleJsonFileInputStream(InputStream _stream)
            throws IOException, JSONException {
        String _jsonStr = StreamUtils.readStream(_stream);
        if (TextUtils.isEmpty(_jsonStr))
            return;
        Gson gson = new Gson();
        AccessibilityBean.AccessibilityConfigBean _content = gson.fromJson(_jsonStr,
                AccessibilityBean.AccessibilityConfigBean.class);
        handleJsonFileInputStream(_content);

    }

    // 判断key值和version值是否相等
    private boolean isRomConfigValid(String key, String romversion) {
        if (TextUtils.isEmpty(key))
            return false;
        if (TextUtils.isEmpty(romversion))
            return false;

        String currManufacturerVersion = RomInfoProvider.get(key, "");

        if (TextUtils.isEmpty(currManufacturerVersion))
            return false;

        return currManufacturerVersion.equalsIgnoreCase(romversion);

    }

    // 判断手机版本与配置文件是否一致
    private boolean isRomConfigValid(List<AccessibilityBean.VersionConfig> _configList) {
        for (AccessibilityBean.VersionConfig _config : _configList) {
            if (!isRomConfigValid(_config.getKey(), _config.getValue()))
                return false;
        }
        return true;
    }

    /**
     * 打开配置文件流
     */
    private InputStream openRuleFile() {
        //优先读取路径:应用私有目录/permission_open.json
        FileInputStream fileInputStream = null;
        File file = new File(mContext.getFilesDir(), LOCAL_RULE_FILE);
        if (file.exists()) {
            try {
                fileInputStream =  new FileInputStream(file);
            } catch (Exception e) {
            }
            if (fileInputStream != null) {
                return fileInputStream;
            }
        }
        //其次读取路径:应用私有目录/config/permission_open.json
        File configFile = new File((mContext.getFilesDir().getPath() + File.separator + LOCAL_RULE_FOLDER + File.separator + LOCAL_RULE_FILE));
        if (configFile.exists()) {
            try {
                fileInputStream =  new FileInputStream(configFile);
            } catch (Exception e) {
            }
            if (fileInputStream != null) {
                return fileInputStream;
            }
        }

        //最后是位于assets目录下的文件
        InputStream _stream = null;
        try {
            _stream = mContext.getAssets().open(LOCAL_RULE_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _stream;
    }

    /**
     * 获取本地的json
     *
     * @return boolean
     */
    private boolean parseLocalJsonFile() {

        InputStream _stream = null;
        boolean result = false;
        try {
            _stream = openRuleFile();
            handleJsonFileInputStream(_stream);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (_stream != null) {
                try {
                    _stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public AccessibilityBean getAccessibilityParseBean() {
        if (mAccessibilityBean == null)
            parseLocalJsonFile();
        return mAccessibilityBean;
    }


}
