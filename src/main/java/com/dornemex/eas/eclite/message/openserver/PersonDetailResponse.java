package com.dornemex.eas.eclite.message.openserver;

/**
 * The reply of PersonDetailRequest (see message.PersonDetailResponse).
 */
public class PersonDetailResponse extends com.dornemex.eas.eclite.message.PersonDetailResponse {
}
