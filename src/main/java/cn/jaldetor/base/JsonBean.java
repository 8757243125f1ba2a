package cn.jaldetor.base;

import com.alibaba.fastjson.JSON;

public class JsonBean {
    // serialized by fastjson under this field name; events read the flag as success or enabled
    public boolean success;
    public boolean enabled;

    public JsonBean() {
        this.success = this.enabled = true;
    }

    public JsonBean(boolean a) {
        this.success = this.enabled = a;
    }

    @Override
    public String toString() {
        // fastjson writes the public fields, for example new JsonBean() gives {"enabled":true,"success":true}.
        return JSON.toJSONString(this);
    }
}
