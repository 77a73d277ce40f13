import java.io.File;
import java.util.Set;

import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

/**
 * Build-time helper, run with the JDK source launcher from android-res.sh:
 *   java -cp 'target/build-tools/*' tools/AndroidBuildTools.java IN.aar OUT.aar ...
 *
 * Rewrites android.support.* references of old AARs to AndroidX (what AGP's enableJetifier does).
 */
public class AndroidBuildTools {
    public static void main(String[] args) throws Exception {
        Config jetifierConfig = ConfigParser.INSTANCE.loadDefaultConfig();
        for (int i = 0; i < args.length; i += 2) {
            File in = new File(args[i]), out = new File(args[i + 1]);
            Processor.Companion.createProcessor3(jetifierConfig, false, false, false, false, false, null)
                    .transform2(Set.of(new FileMapping(in, out)), true, false);
            if (!out.isFile()) throw new IllegalStateException("jetifier wrote nothing for " + in);
        }
    }
}
