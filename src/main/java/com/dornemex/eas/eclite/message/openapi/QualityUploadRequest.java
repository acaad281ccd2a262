/*
 * Builds a JSON-mode open API request that uploads a quality report. Lombok generates the setters,
 * and getJsonBody copies the four fields into a flat JSON object.
 */
package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

import lombok.EqualsAndHashCode;
import lombok.Setter;

import org.json.JSONObject;

@Setter
@EqualsAndHashCode
public class QualityUploadRequest extends BaseRequest
{
  private String errorCode;
  private String appid;
  private String openid;
  private String url;
  
  public JSONObject getJsonBody() throws Exception
  {
    JSONObject root = new JSONObject();
    // The key is the lowercase "errorcode", not the field name; null values are dropped by
    // org.json put, so unset fields are left out.
    root.put("errorcode", this.errorCode);
    root.put("appid", this.appid);
    root.put("openid", this.openid);
    root.put("url", this.url);
    return root;
  }
  
  public RequestParam[] getParams()
  {
    return new RequestParam[0];
  }
  
  public void initRequest()
  {
    setMode(MODE_JSON);
    setRequestPath(3, "openapi/v1/quality/upload.json");
  }
  
  public boolean isOpenApi()
  {
    return true;
  }
}
