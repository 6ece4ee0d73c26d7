/*
 * Checks GPCTranslator against GPCStandIn translation data that maps Hello and Bye into Spanish.
 * It runs once through console Script events, once through direct translateTexts and
 * translateNamedTexts calls, and once through the mapping from underlying error codes to
 * translation codes. The listener stores the set in result and turns any failure into an assertion
 * error. The tests read result straight after the call, so in this setup the translator delivers
 * its callback before returning.
 */
package com.garbelix.sdk.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garbelix.sdk.GPCConfigurationProvider;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCTranslationType;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.error.GPCException;
import com.projectmg.android.console.Script;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPCTranslatorTest {
    private GPCTranslationSet result;

    private final GPCTranslatorListener listener = new GPCTranslatorListener() {
        @Override
        public void onTranslated(GPCTranslationSet set) {
            result = set;
        }

        @Override
        public void onFailed(GPCException e, List<GPCTranslationSource> sources) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void setUp() {
        GPCStandIn.useData("{\"translations\":{\"es\":{\"Hello\":\"Hola\",\"Bye\":\"Adios\"}}}");
    }

    private GPCTranslator translator(String source) {
        // Installs a configuration provider for app "1051" before building the translator; the
        // script test sends the same id to setupGPCSDK.
        GPCSDK.kungfu().setConfigurationProvider(new GPCConfigurationProvider(RuntimeEnvironment.getApplication(), null, "1051", null));
        GPCTranslator translator = new GPCTranslator();
        // A null source means the language is detected, which getDetect reports as 1; the named
        // test passes "en" and gets 0.
        translator.setSourceLanguage(source);
        translator.setTargetLanguage("es");
        return translator;
    }

    @Test
    public void translateScriptEvent() {
        Script.launch();
        Script.send("setupGPCSDK", "1051");
        assertEquals("{\"source\":\"Hello\",\"target\":\"Hola\"}",
                Script.arg(Script.send("translate", "{\"text\":\"Hello\",\"targetCode\":\"es\"}"), "onTranslatedSuc"));
        String failed = Script.arg(Script.send("translate", "{\"text\":\"Hello\",\"targetCode\":\"xx\"}"), "onTranslatedFailed");
        // A target the data lacks fails with 250102; the regex pulls errCode out of the failure
        // payload.
        assertEquals("250102", failed.replaceAll(".*\"errCode\":\"(\\d+)\".*", "$1"));
        // Without targetCode the event produces no callback at all.
        assertEquals(Arrays.asList(), Script.send("translate", "{\"text\":\"Hello\"}"));
    }

    @Test
    public void translateTextsInOrderWithDetect() {
        GPCTranslator translator = translator(null);
        translator.translateTexts(Arrays.asList(new GPCTranslationSource("Hello"), new GPCTranslationSource("World")), listener);
        assertEquals(GPCTranslationType.NORMAL, result.getType());
        assertEquals("Hola", result.getByIndex(0).getText());
        // World has no entry in the data, so it comes back unchanged as both text and source.
        assertEquals("World", result.getByIndex(1).getText());
        assertEquals("World", result.getByIndex(1).getSourceText());
        assertEquals(1, translator.getDetect());
    }

    @Test
    public void translateNamedTextsKeyedByName() {
        GPCTranslator translator = translator("en");
        translator.translateNamedTexts(Arrays.asList(new GPCTranslationNamedSource("title", "Hello"),
                new GPCTranslationNamedSource("body", "Bye")), listener);
        assertEquals(GPCTranslationType.NAME, result.getType());
        assertEquals("Adios", result.getByName("body").getText());
        assertEquals("Hello", result.getByName("title").getSourceText());
        assertEquals("title", result.getByIndex(0).getName());
        assertNull(result.getByName("other"));
        assertEquals(0, translator.getDetect());
    }

    @Test
    public void mapExceptionCodes() {
        GPCTranslator translator = new GPCTranslator();
        // Codes 4000 and 6000 map to 250102, 5000 and 5001 map to 250103, and 7000 maps to 250101;
        // the original exception stays reachable as the underlying one.
        String[][] cases = {{"4000", "250102"}, {"6000", "250102"}, {"5000", "250103"}, {"5001", "250103"}, {"7000", "250101"}};
        for (String[] c : cases) {
            GPCException mapped = translator.mapException(GPCException.exception(c[0]));
            assertEquals(c[1], mapped.getCode());
            assertEquals(c[0], mapped.getUnderlyingException().getCode());
        }
    }
}
