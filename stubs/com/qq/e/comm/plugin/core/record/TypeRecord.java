// Stand-in for the ad SDK's type record (com.qq.e.comm.plugin.core.record.TypeRecord): keeps the last value.
package com.qq.e.comm.plugin.core.record;

public class TypeRecord {
    public int value;

    public void update(int value) {
        this.value = value;
    }
}
