package net.duohuo.core.dialog;

public interface DialogCallBack {
    /**
     * @param which DialogInterface.BUTTON_POSITIVE（第二个按钮）或 BUTTON_NEGATIVE（第一个按钮）
     */
    void onClick(int which);
}
