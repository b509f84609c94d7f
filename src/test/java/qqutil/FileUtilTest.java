/*
 * Checks that FileUtil.renameOrCopy still reports success when the target's parent folders do not
 * exist, and that the target then holds the origin's exact bytes.
 */
package qqutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.ads.comm.plugin.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** FileUtil.renameOrCopy: when the rename fails, the origin file's bytes are copied. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renameFailureCopiesTheOrigin() throws Exception {
        File origin = tmp.newFile("origin.bin");
        Files.write(origin.toPath(), "cached bytes".getBytes(StandardCharsets.UTF_8));
        // The target sits under folders that were never created, so a plain File rename into it
        // fails and the copy path is the one exercised.
        File target = new File(tmp.getRoot(), "missing/dir/target.bin");

        // The result must be true even though the rename could not succeed.
        assertTrue(FileUtil.renameOrCopy(origin, target));
        assertEquals("cached bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
