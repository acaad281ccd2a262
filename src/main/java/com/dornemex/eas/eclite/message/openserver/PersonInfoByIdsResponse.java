package com.dornemex.eas.eclite.message.openserver;

/**
 * The same list of persons as PersonInfoResponse.
 */
public class PersonInfoByIdsResponse extends PersonInfoResponse {
}
