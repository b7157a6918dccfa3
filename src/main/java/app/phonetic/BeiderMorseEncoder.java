/*
 * Wraps a commons-codec PhoneticEngine as a StringEncoder that produces Beider-Morse phonetic
 * codes. Each setter builds a new engine that carries over the other settings (name type, rule
 * type, concat, max phonemes). Encoding reads whichever engine the field currently holds.
 */
package app.phonetic;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;
import org.apache.commons.codec.language.bm.NameType;
import org.apache.commons.codec.language.bm.PhoneticEngine;
import org.apache.commons.codec.language.bm.RuleType;

/**
 * Beider-Morse Encoder. 中文注释：Beider-Morse音码编码器。
 */
public class BeiderMorseEncoder implements StringEncoder {
    /**
     * The three-argument constructor leaves max phonemes at the engine's default, and the setters
     * copy it forward through getMaxPhonemes.
     */
    public PhoneticEngine engine = new PhoneticEngine(NameType.GENERIC, RuleType.APPROX, true); // 中文注释：引擎配置：GENERIC、APPROX、输出拼接。

    public NameType getNameType() { // 中文注释：返回名称类型。
        return this.engine.getNameType();
    }

    public RuleType getRuleType() { // 中文注释：返回规则类型。
        return this.engine.getRuleType();
    }

    public boolean isConcat() { // 中文注释：是否输出拼接结果。
        return this.engine.isConcat();
    }

    public void setConcat(boolean concat) { // 中文注释：设置是否拼接输出。
        this.engine = new PhoneticEngine(this.engine.getNameType(), this.engine.getRuleType(), concat, this.engine.getMaxPhonemes());
    }

    public void setMaxPhonemes(int maxPhonemes) { // 中文注释：设置最大音素数。
        this.engine = new PhoneticEngine(this.engine.getNameType(), this.engine.getRuleType(), this.engine.isConcat(), maxPhonemes);
    }

    @Override
    public Object encode(Object source) throws EncoderException { // 中文注释：编码任意对象。
        if (!(source instanceof String)) {
            throw new EncoderException("BeiderMorseEncoder encode parameter is not of type String");
        }
        return encode((String) source);
    }

    public void setNameType(NameType nameType) { // 中文注释：设置名称类型。
        this.engine = new PhoneticEngine(nameType, this.engine.getRuleType(), this.engine.isConcat(), this.engine.getMaxPhonemes());
    }

    public void setRuleType(RuleType ruleType) { // 中文注释：设置规则类型。
        this.engine = new PhoneticEngine(this.engine.getNameType(), ruleType, this.engine.isConcat(), this.engine.getMaxPhonemes());
    }

    @Override
    public String encode(String source) throws EncoderException { // 中文注释：编码字符串。
        if (source == null) {
            return null;
        }
        return this.engine.encode(source);
    }
}
