/*
 * Mutable Integer holder so a method can hand back a changed value through its argument.
 */
package com.galverex.mytools.universaloader.core.assist;

/**
 * 封装了Integer对象的类
 * 主要用于对象的引用传递
 * 封装后的对象就能适用于引用传递了
 * 此处对应的是Integer
 */
public class IntegerEx {
    private Integer value;

    public IntegerEx() {
        // New holders start at 1, not null.
        value = 1;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer pValue) {
        value = pValue;
    }
}
