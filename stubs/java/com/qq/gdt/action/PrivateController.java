// Stand-in for com.qq.gdt.action.PrivateController (Tencent GDT's attribution SDK): what the app allows it to read.
package com.qq.gdt.action;

public class PrivateController {

    public boolean isCanUsePhoneState() { return true; }
}
