/*
 * Checks that JsonModelParser.parseModel gives null, rather than throwing, for an empty stream or
 * for JSON that does not fit the model class.
 */
package com.baidu.travel.walkthrough.io;

import com.baidu.travel.walkthrough.io.model.SceneList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JsonModelParserTest {

    private static InputStream in(String json) throws Exception {
        return new ByteArrayInputStream(json.getBytes("UTF-8"));
    }

    @Test
    public void givesNullForAFileOfAnotherShape() throws Exception {
        // A field that holds a bare number is one such mismatch.
        assertNull(JsonModelParser.parseModel(in("{\"Infolist\":5}"), SceneList.class));
        assertNull(JsonModelParser.parseModel(in(""), SceneList.class));
    }
}
