package cn.jaldetor.base;

import com.alibaba.fastjson.JSON;

public class JsonBean {
    // serialized by fastjson under this field name
    public boolean a;

    public JsonBean() {
        this.a = true;
    }

    public JsonBean(boolean a) {
        this.a = a;
    }

    @Override
    public String toString() {
        // fastjson writes the public field, for example new JsonBean() gives {"a":true}.
        return JSON.toJSONString(this);
    }
}
