package com.baidu.travel.walkthrough.io;

import com.baidu.travel.walkthrough.io.model.NoteDetailModel;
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
    public void parsesTheFileShapeAndGivesNullForAnyOther() throws Exception {
        NoteDetailModel note = JsonModelParser.parseModel(in("{\"StartTimeYear\":2013,\"TimeDurationDay\":2}"), NoteDetailModel.class);
        assertEquals(2013, note.getStartTimeYear());
        assertEquals(2, note.getTimeDurationDay());
        assertNull(JsonModelParser.parseModel(in("{\"Infolist\":5}"), SceneList.class));
        assertNull(JsonModelParser.parseModel(in(""), SceneList.class));
    }
}
