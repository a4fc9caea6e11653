/*
 * Implements a broadcast receiver tied to one WebViewActivity. When an intent arrives, it reads
 * the intent's action and branches on whether IntentUtil.equalsAction matches it to a string that
 * Config.compute builds from the decoded array. In one state it passes the owning activity to
 * Registry.register. Every method is a loop over a switch on an int state. The first state comes
 * from a helper lookup on a short key, and later states come from arithmetic on shared static
 * fields (Calc.value, Counter.count, Registry.total, Config.mode, IntentUtil.flagA). Several
 * methods also write those fields, so each call's path depends on what earlier calls left in them.
 */
package io.flutter.plugins.urllauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each instance carries the activity it was built with. onReceive does the work, and the two
 * static helpers below serve it: getActivity reads the activity back and decodeShorts supplies the
 * array.
 */
class WebViewActivity$1 extends BroadcastReceiver {

    // Encoded character data, decoded through the helper classes.
    private static final short[] cipherData = new short[]{9663, 770, 879, 845, 838, 838, 839, 838, 770, 864, 859, -968, 867, 882, 873, 868, 858, -898, 26070, 23096, 19514, -29174, -29082, 28082, -968, 846, 843, 844, 841, 785, 780, 833, 833, 781, 835, 850, 841, 836, 858, 794, 770, 9663, 1519, 1504, 1507, 1535, 1513, 1452, 1517, 1519, 1528, 1509, 1507, 1506};

    /**
     * Assigned in the constructor before the state loop starts, so it is already set if the loop
     * throws. getActivity reads it back by casting the receiver.
     */
    final WebViewActivity webViewActivity;

    /**
     * Stores the activity and then runs a state loop that can parse and print a long and adjust
     * shared counters. The constructor returns only through state 1751497.
     */
    WebViewActivity$1(WebViewActivity activity) {
        super();
        webViewActivity = activity;
        // Only this first state comes from a fixed key; the next transition depends on Calc.value
        // and Counter.count.
        int state = IntentUtil.jumpTo("\u06e7\u06e2\u06df");
        long value = 0L;

        while (true) {
            String key;
            switch (state) {
                case 1746752:
                    state = Calc.value - Counter.count + 1753465;
                    continue;
                case 1746910:
                    // Long.parseLong throws NumberFormatException if the decoded text is not a
                    // valid long, and that aborts the constructor.
                    value = Long.parseLong(Config.decodeString("6wpa4yer5tymVY04Dn3Lrr5Fps"));
                    // The value returned by Calc.advance chooses between a key lookup and
                    // arithmetic on Registry.total and Calc.value.
                    if (Calc.advance() <= 0) {
                        state = Calc.stateFor("\u06e8\u06e1\u06e0");
                        continue;
                    }
                    state = (Registry.total | Calc.value) + 1748750;
                    continue;
                case 1748680:
                    // Prints the parsed value, or 0 if state 1746910 has not run yet.
                    System.out.println(value);
                    if (Calc.value <= 0) {
                        // Writing Counter.count here changes later transitions in every method
                        // that reads it, including onReceive and getActivity.
                        Counter.count = 7;
                        state = Registry.jumpTo("\u06df\u06e6\u06e5");
                        continue;
                    }
                    state = IntentUtil.jumpTo("\u06e4\u06df\u06e4");
                    continue;
                case 1751497:
                    return;
                case 1754468:
                    // Registry.pollNext may be called up to three times on this path, once per
                    // test, and each result is checked separately.
                    if (Registry.pollNext() <= 0) {
                        if (Registry.pollNext() <= 0) {
                            Calc.value = 95;
                            state = Calc.stateFor("\u06df\u06e1\u06e2");
                            continue;
                        }
                        key = "\u06df\u06e6\u06e5";
                        break;
                    }
                    // falls through
                case 1755399: {
                    if (Registry.pollNext() > 0) {
                        state = Counter.count + Calc.value + 1750628;
                        continue;
                    }
                    // Calc.advance is called here only for its effect on shared state; its result
                    // is ignored.
                    Calc.advance();
                    key = "\u06e4\u06e0\u06df";
                    break;
                }
                default:
                    continue;
            }
            // Cases that break rather than continue land here, and the key they chose becomes the
            // next state.
            state = IntentUtil.jumpTo(key);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null until state 1749670 runs, so a comparison reached earlier sees a null action.
        String action = null;
        int state = Registry.jumpTo("\u06df\u06e3\u06e4");

        while (true) {
            switch (state) {
                case 1746816: {
                    // Hands the array from decodeShorts to Registry.fill together with a value
                    // derived from Registry.total and two constants.
                    Registry.fill(decodeShorts(), 0, Registry.total ^ 0xfffffdb0, 802);
                    if (Registry.total >= 0) {
                        Registry.pollNext();
                        state = Config.nextState("\u06df\u06e3\u06e4");
                        continue;
                    }
                    state = IntentUtil.jumpTo("\u06e2\u06e2\u06e6");
                    continue;
                }
                case 1749670:
                    // Captures the action that state 1751561 later compares.
                    action = IntentUtil.getAction(intent);
                    if ((Counter.count ^ Registry.total * 9095) <= 0) {
                        Config.reset();
                        break;
                    }
                    // The quotient adds nothing when flagA is larger in magnitude than
                    // Counter.count, for example 3 / 7 = 0, giving 1751561. This throws
                    // ArithmeticException if flagA is 0.
                    state = Counter.count / IntentUtil.flagA + 1751561;
                    continue;
                case 1751561:
                    // The expected string comes from Config.compute over the decoded array plus
                    // parameters partly taken from IntentUtil.flagA. A failed match falls through
                    // to state 1751589.
                    if (IntentUtil.equalsAction(Config.compute(decodeShorts(), 42, IntentUtil.flagA ^ 0x8e, 1420), action)) {
                        if ((Config.mode | Counter.count + 9750) <= 0) {
                            state = IntentUtil.jumpTo("\u06e4\u06e1\u06e6");
                            continue;
                        }
                        break;
                    }
                    // falls through
                case 1751589:
                    state = IntentUtil.readFlag() >= 0 ? Calc.stateFor("\u06e2\u06e2\u06e4")
                            : IntentUtil.flagA + Config.mode + 1751860;
                    continue;
                case 1752647:
                    return;
                case 1754508:
                    // When the quotient is 0, this yields 0 ^ 0x1aa780 = 1746816, which is the
                    // fill state above. It throws if Registry.total is 0.
                    state = (Counter.count | Config.mode - 143) >= 0
                            ? IntentUtil.jumpTo("\u06e7\u06e3\u06df")
                            : Counter.count / Registry.total ^ 0x1aa780;
                    continue;
                case 1754563:
                    // Registers whatever getActivity returns, which is the stored activity or null
                    // depending on the path that method takes.
                    Registry.register(getActivity(this));
                    if (Calc.value % (Counter.count | 0x22ff) != 0) {
                        Counter.increment();
                        state = Config.nextState("\u06e4\u06e2\u06e3");
                        continue;
                    }
                    state = Registry.total + Config.mode + 1752604;
                    continue;
                default:
                    continue;
            }
            // Cases that break choose the next state through this single lookup.
            state = Config.nextState("\u06e7\u06e5\u06e1");
        }
    }

    /**
     * Reads the stored activity out of a WebViewActivity$1 and returns it, or null. It returns
     * only through state 1746910.
     */
    public static WebViewActivity getActivity(Object receiver) {
        int state = Calc.stateFor("\u06e8\u06e7\u06e1");
        WebViewActivity activity = null;
        WebViewActivity result = null;

        while (true) {
            String key;
            switch (state) {
                case 56415:
                case 1749635:
                    // x % x is 0 for any nonzero x, so this gives 0x1aa7de = 1746910, the return
                    // state. A zero Registry.total throws ArithmeticException instead.
                    state = Registry.total % Registry.total ^ 0x1aa7de;
                    continue;
                case 1746910:
                    return result;
                case 1748735:
                    state = Calc.stateFor("\u06e6\u06e1\u06e2");
                    continue;
                case 1749825:
                    if (IntentUtil.flagA % (Calc.value ^ 0xffffeea9) <= 0) {
                        state = Calc.stateFor("\u06e3\u06e2\u06df");
                        // result is set to the activity on both branches, so the returned value
                        // does not depend on the condition.
                        result = activity;
                        continue;
                    }
                    // x ^ x is always 0, so this sets the state to 1746910 and the next pass
                    // returns result.
                    state = (Counter.count ^ Counter.count) + 1746910;
                    result = activity;
                    continue;
                case 1750624:
                    key = "\u06e1\u06e3\u06e1";
                    break;
                case 1753414:
                    if ((Config.mode ^ Counter.count / -5617) <= 0) {
                        IntentUtil.readFlag();
                        key = "\u06e0\u06df\u06df";
                        break;
                    }
                    state = Calc.value - Registry.total ^ 0x1acfcc;
                    continue;
                case 1753479:
                    if ((IntentUtil.flagA | Calc.value ^ 0x4cb) <= 0) {
                        Counter.count = 58;
                        state = Calc.stateFor("\u06e2\u06e7\u06e6");
                        // This path returns null unless a later pass through state 1749825
                        // overwrites result.
                        result = null;
                        continue;
                    }
                    result = null;
                    state = Config.nextState("\u06e8\u06e6\u06e1");
                    continue;
                case 1753663:
                    // A receiver of any other type throws ClassCastException here.
                    activity = ((WebViewActivity$1) receiver).webViewActivity;
                    if (Config.mode + Counter.count % -1435 <= 0) {
                        IntentUtil.readFlag();
                        state = Config.nextState("\u06e8\u06e6\u06e1");
                        continue;
                    }
                    state = Counter.count * Counter.count + 1745336;
                    continue;
                case 1755555:
                    if (Calc.value % (Counter.count | 0xffffe01c) <= 0) {
                        Calc.value = 43;
                        state = IntentUtil.jumpTo("\u06e8\u06e7\u06e1");
                        continue;
                    }
                    state = (IntentUtil.flagA ^ Registry.total) + 57159;
                    continue;
                case 1755586:
                    if (Config.reset() > 0) {
                        // For nonzero Counter.count the remainder is 0, so the state becomes
                        // 1753663, the state that reads the activity field.
                        state = Counter.count % Counter.count + 1753663;
                        continue;
                    }
                    key = "\u06e1\u06e3\u06e1";
                    break;
                default:
                    continue;
            }
            state = Calc.stateFor(key);
        }
    }

    /**
     * Returns the cipherData array itself, the same reference rather than a copy, or null,
     * depending on the path. Writes to the returned array therefore change the field.
     */
    public static short[] decodeShorts() {
        int state = Config.nextState("\u06e0\u06e2\u06e4");
        short[] loaded = null;
        short[] result = null;

        while (true) {
            switch (state) {
                case 56507:
                    if (IntentUtil.flagA <= 0) {
                        Registry.pollNext();
                        state = IntentUtil.jumpTo("\u06e7\u06e4\u06e7");
                        result = null;
                        continue;
                    }
                    // This path sets result to null; the next state comes from the shared lookup
                    // after the switch.
                    result = null;
                    break;
                case 1747746:
                    if (IntentUtil.readFlag() <= 0) {
                        if ((IntentUtil.flagA | Counter.count % -1048) >= 0) {
                            Registry.pollNext();
                            state = IntentUtil.jumpTo("\u06e2\u06e3\u06e6");
                            continue;
                        }
                        state = IntentUtil.jumpTo("\u06e6\u06e6\u06e5");
                        continue;
                    }
                    state = Config.nextState("\u06e2\u06e3\u06e6");
                    continue;
                case 1747841:
                    if (IntentUtil.flagA * (Counter.count * 4910) >= 0) {
                        Counter.increment();
                        state = Config.nextState("\u06e0\u06e5\u06e6");
                        // result takes the reference loaded in state 1753637; if that state has
                        // not run, loaded is still null.
                        result = loaded;
                        continue;
                    }
                    result = loaded;
                    state = Calc.stateFor("\u06e2\u06e2\u06e3");
                    continue;
                case 1748799:
                case 1754538:
                    if (Counter.count >= 0) {
                        // Setting Config.mode to 38 changes the transitions of onReceive and
                        // getActivity that test Config.mode.
                        Config.mode = 38;
                        state = Config.nextState("\u06e8\u06e2\u06e7");
                        continue;
                    }
                    state = Calc.value * Registry.total ^ 0xffed89b3;
                    continue;
                case 1749667:
                    // Only exit; it returns whatever result held when this state was reached.
                    return result;
                case 1749701:
                    if (IntentUtil.readFlag() >= 0) {
                        Config.reset();
                        break;
                    }
                    // When the quotient is 0 this lands on 56507, the state that sets result to
                    // null. It throws if Calc.value is 0.
                    state = IntentUtil.flagA / Calc.value + 56507;
                    continue;
                case 1749762:
                    state = Calc.stateFor("\u06e7\u06e4\u06e7");
                    continue;
                case 1749827:
                    state = Config.nextState("\u06e2\u06e3\u06e6");
                    continue;
                case 1752671:
                    if (Registry.total + (Config.mode ^ 0xffffee0e) >= 0) {
                        Counter.increment();
                        state = Calc.stateFor("\u06e4\u06e6\u06e8");
                        continue;
                    }
                    state = IntentUtil.flagA - Counter.count + 1747549;
                    continue;
                case 1753637:
                    // This is the only place the array is read; result picks it up only after
                    // state 1747841 runs.
                    loaded = cipherData;
                    if (IntentUtil.readFlag() >= 0) {
                        Calc.advance();
                        state = Calc.stateFor("\u06e1\u06e5\u06e3");
                        continue;
                    }
                    state = Config.nextState("\u06e0\u06e5\u06e6");
                    continue;
                default:
                    continue;
            }
            // Cases that break share this lookup to choose the next state.
            state = IntentUtil.jumpTo("\u06e2\u06e5\u06e5");
        }
    }
}
