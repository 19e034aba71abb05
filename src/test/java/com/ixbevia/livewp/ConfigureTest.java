/*
 * Tests Configure's key/value file and its regex helper, giving each test a fresh file from a
 * TemporaryFolder. The tests pin down three behaviours. getValue returns "" rather than failing
 * when the file or the key is missing. setValue rewrites the whole file, so an earlier key
 * vanishes. RegMatchSplit matches tags in any case.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.regex.Matcher;

public class ConfigureTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void setValueThenGetValueGivesItBack() throws Exception {
		String file = folder.newFile().getPath();
		Configure.setValue(file, "img", "a3");
		assertEquals("a3", Configure.getValue(file, "img"));
	}

	@Test
	public void missingFileOrKeyGivesEmpty() throws Exception {
		// The path names a file that was never created.
		assertEquals("", Configure.getValue(new File(folder.getRoot(), "none").getPath(), "img"));
		String file = folder.newFile().getPath();
		Configure.setValue(file, "img", "a3");
		assertEquals("", Configure.getValue(file, "other"));
	}

	@Test
	public void setValueReplacesWhatTheFileHeld() throws Exception {
		String file = folder.newFile().getPath();
		Configure.setValue(file, "img", "a3");
		Configure.setValue(file, "pos", "2");
		assertEquals("2", Configure.getValue(file, "pos"));
		// img was written first and pos second. The empty img shows that the second write dropped
		// it, so the file keeps only the last pair.
		assertEquals("", Configure.getValue(file, "img"));
	}

	@Test
	public void regMatchSplitMatchesInAnyCase() {
		// Upper-case "<RES>" still matches the lower-case pattern. The lazy group ends each match
		// at the first "</".
		Matcher m = Configure.RegMatchSplit("<RES>a1</RES>\n<res>a2</res>", "<res>(.*?)</");
		assertTrue(m.find());
		assertEquals("a1", m.group(1));
		assertTrue(m.find());
		assertEquals("a2", m.group(1));
	}
}
