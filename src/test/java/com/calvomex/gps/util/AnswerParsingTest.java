package com.calvomex.gps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Reading the server's answers: JSON to beans, compressed answers, signatures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnswerParsingTest {

    public static class Card {
        String bankName;
        String cardNumber;
    }

    @Test
    public void jsonArraysAndMembers() {
        List<Card> cards = GsonUtil.parseJsonArrayWithGson(
                "[{\"bankName\":\"工商银行\",\"cardNumber\":\"6222\"},{\"bankName\":\"农业银行\"}]", Card.class);
        assertEquals(2, cards.size());
        assertEquals("工商银行", cards.get(0).bankName);
        assertNull(cards.get(1).cardNumber);
        assertEquals(0, GsonUtil.parseJsonArrayWithGson("", Card.class).size());

        JsonObject obj = GsonUtil.parseJsonWithClass("{\"s\":1,\"m\":null,\"da\":{\"id\":7}}", JsonObject.class);
        assertEquals("1", GsonUtil.getJsonValue(obj, "s"));
        assertEquals("", GsonUtil.getJsonValue(obj, "m"));
        assertEquals("", GsonUtil.getJsonValue(obj, "missing"));
        assertEquals("{\"id\":7}", GsonUtil.getJsonValue(obj, "da"));
        assertEquals("[{\"bankName\":\"工商银行\",\"cardNumber\":\"6222\"}]", GsonUtil.listToJson(cards.subList(0, 1)));
    }

    @Test
    public void compressedListsAndDigests() throws Exception {
        String list = "[{\"tit\":\"路况\",\"rk\":\"高速畅通\"}]";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(list.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(list, GzipUtil.uncompress(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.str2MD5("abc"));
    }
}
