/*
 * Calls the plug-in by method name over the "pkg_info" channel, with a fresh engine and plug-in
 * attached in setUp before each test. Each reply is appended to answers, so a test reads reply n
 * at index n. One test plants a signing certificate in the package manager's record for the app's
 * own package and checks the reply map. The other checks the source directory reply and the reply
 * to an unknown method.
 */
package shmy.tech.pkg_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The host's part, as the Flutter engine does it: the plug-in attached to the (stand-in) engine
 * with the app's context, then the channel "pkg_info" called by method name.
 */
@RunWith(RobolectricTestRunner.class)
public class PkgInfoPluginTest {
    /**
     * Replies in call order. Errors and not-implemented replies are stored as strings, so a single
     * list can hold every kind of reply.
     */
    private final List<Object> answers = new ArrayList<>();
    private FlutterEngine engine;
    private Context context;

    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            answers.add(value);
        }

        @Override
        public void error(String code, String message, Object details) {
            answers.add("error " + code);
        }

        @Override
        public void notImplemented() {
            answers.add("not implemented");
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        engine = new FlutterEngine(context);
        engine.attach(new PkgInfoPlugin());
    }

    @Test
    public void getPkgInfoAnswersTheSigningCertificatesSha1() throws Exception {
        Signature signature = new Signature(new byte[] {1, 2, 3, (byte) 0xff});
        // This is the package manager's own record for this package, so a field set on it is what
        // a later lookup of the package sees.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[] {signature});
        info.signingInfo = signingInfo;

        // The method takes no arguments, so null is passed. The reply arrives through result and
        // lands in answers.
        engine.invokeMethod("pkg_info", "getPkgInfo", null, result);

        // The expected value is built the same way: SHA-1 of the certificate bytes as two
        // lowercase hex digits per byte, so 0x0a gives "0a".
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        Map<?, ?> map = (Map<?, ?>) answers.get(0);
        assertEquals(hex.toString(), map.get("swi"));
        // These are the values the plug-in replies with for an app that has no further data set.
        assertEquals(0, map.get("size"));
        assertEquals("", map.get("app_id"));
    }

    @Test
    public void getSourceDirAnswersTheApkPathAndOtherMethodsAreNotImplemented() {
        engine.invokeMethod("pkg_info", "getSourceDir", null, result);
        // "getVersion" is not one of the plug-in's methods, so the plug-in replies notImplemented.
        engine.invokeMethod("pkg_info", "getVersion", null, result);

        assertEquals(context.getApplicationInfo().sourceDir, answers.get(0));
        // The sourceDir check alone would also pass if both sides were empty, so this line
        // requires a real path.
        assertTrue(((String) answers.get(0)).length() > 0);
        assertEquals("not implemented", answers.get(1));
    }
}
