/*
 * Serializable result of one HTTP call: status code, body text, success flag and access token;
 * toString renders every field as JSON through fastjson.
 */
package cn.jaldetor.network;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 网络请求返回值实体
 */
public class JaldeTorResponse implements Serializable {
    //http返回code
    public int      code;
    //http返回body
    public String   body;
    //是否成功
    public boolean  successful;
    //accessToken
    public String accessToken;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
