package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.message.PersonDetailResponse;

/**
 * The person reply of a look-up by open id: data is one person, read by getPersonDetail.
 */
public class PersonByOpenIdResponse extends PersonDetailResponse {
}
