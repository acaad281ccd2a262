package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 读取服务器上的修订文件：按用户列表还原每个用户的签名图片
 */
public class iAppRevisionStandardCommon {
    private static iAppRevisionStandardCommon instance;

    public static synchronized iAppRevisionStandardCommon getInstance() {
        if (instance == null) {
            instance = new iAppRevisionStandardCommon();
        }
        return instance;
    }

    /**
     * The fields of the record, keyed by field name (the record id); empty when the server gives
     * nothing. currUser decides whether the user is new to the field.
     */
    public Map<String, FieldEntity> loadRevision(String signPath, String signDateTime, String currUser) {
        Map<String, FieldEntity> fields = new HashMap<String, FieldEntity>();
        DefaultTexts.basePath = signPath;
        DefaultTexts.revisionCode = signDateTime;
        RemoteRequest request = new RemoteRequest();
        try {
            String result = request.send(request, "LOADSIGNATURE");
            if (result == null || result.contains("error")) {
                return fields;
            }
            // the file is GBK text; Properties reads it byte for byte, as the writer expects
            Properties properties = new Properties();
            properties.load(new ByteArrayInputStream(Base64Codec.decodeCustom(result, "gbk", request.requestKey)));
            String userList = new String(properties.getProperty("UserList", "").getBytes("ISO8859-1"), "GBK");
            List<RevisionEntity> revisions = new ArrayList<RevisionEntity>();
            boolean newUser = true;
            for (String user : userList.split(",")) {
                if (user.length() == 0) {
                    continue;
                }
                newUser &= !user.equals(currUser);
                String image = properties.getProperty(new String(user.getBytes("GBK"), "ISO8859-1"));
                if (image != null) {
                    byte[] png = Base64Codec.decodeCustom(image, "ISO8859-1", Base64Codec.defaultAlphabet);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    if (bitmap != null) {
                        revisions.add(new RevisionEntity(user, bitmap));
                    }
                }
            }
            fields.put(signDateTime, new FieldEntity(signDateTime, userList, newUser, revisions, properties));
        } catch (Exception e) {
            Log.e("iAppRevision", "loadRevision:" + e);
        }
        return fields;
    }
}
