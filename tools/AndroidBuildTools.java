import java.io.File;
import java.util.Set;

import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

/**
 * Build-time helpers, run with the JDK source launcher from android-res.sh:
 *   java -cp 'target/build-tools/*' tools/AndroidBuildTools.java  jetify IN.aar OUT.aar ...
 *
 * jetify: rewrites android.support.* references of an old AAR to AndroidX (what AGP's enableJetifier does).
 */
public class AndroidBuildTools {
    public static void main(String[] args) throws Exception {
        Config jetifierConfig = null;
        for (int i = 0; i < args.length; i += 3) {
            String cmd = args[i];
            File in = new File(args[i + 1]), out = new File(args[i + 2]);
            if (cmd.equals("jetify")) {
                if (jetifierConfig == null) jetifierConfig = ConfigParser.INSTANCE.loadDefaultConfig();
                Processor p = Processor.Companion.createProcessor3(jetifierConfig, false, false, false, false, false, null);
                p.transform2(Set.of(new FileMapping(in, out)), true, false);
                if (!out.isFile()) throw new IllegalStateException("jetifier wrote nothing for " + in);
            } else {
                throw new IllegalArgumentException("unknown command " + cmd);
            }
        }
    }
}
