/*
 * JsonUtil runs this hook on each object right after Gson builds it.
 */
package com.pelmevel.siv.util;

public interface IJsonObject {

    void afterDeserialization();
}
