// Build step of the Maven build, run as a JDK single-file program with AndroidX's Jetifier
// (com.android.tools.build.jetifier:jetifier-processor) on the class path:
//   java -cp JETIFIER_CLASSPATH tools/Jetify.java OUT LIBRARY...
// Writes each LIBRARY (an AAR or a jar built on the old support library) into the directory OUT
// under its own file name, with its classes, manifest and res rewritten from android.support.* to
// AndroidX, as Android's build does with android.enableJetifier. AndroidPrep's unpack step then
// takes the classes from OUT.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // args[0] is OUT and the remaining arguments are libraries. With no libraries, the
        // processor gets an empty mapping set.
        File out = new File(args[0]);
        // Creates OUT and any missing parents. The result is ignored, so an OUT that already
        // exists is fine.
        out.mkdirs();
        // LinkedHashSet keeps the mappings in argument order.
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (int i = 1; i < args.length; i++) {
            File from = new File(args[i]);
            // The output keeps only the input's file name, so two inputs with the same name in
            // different directories map to the same file in OUT.
            mappings.add(new FileMapping(from, new File(out, from.getName())));
        }
        // The default config is Jetifier's own support-library-to-AndroidX map. Arguments: config,
        // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
        // stripSignatures (a signed jar's signature no longer holds once its classes change),
        // dataBindingVersion, and the rewritten files' time stamps.
        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Copies a library unchanged if it has nothing to rewrite, so OUT always holds each one.
        processor.transform2(mappings, true, false);
    }
}
