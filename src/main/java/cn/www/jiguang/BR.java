package cn.www.jiguang;

/** The binding variable ids the layouts use. */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int viewModel = 5;
}
