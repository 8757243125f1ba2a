/*
 * Shows every character of a password with the first character of the mask string while keeping
 * the real text length, so cursor and selection positions still match the hidden text.
 */
package cn.jaldetor.payment.pwd.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 用掩码字符显示密码的每一位
 */

public class MaskPasswordTransformation extends PasswordTransformationMethod {

  private String mask;

  public MaskPasswordTransformation(String mask) {
    this.mask = mask;
  }

  @Override
  public CharSequence getTransformation(CharSequence source, View view) {
    return new MaskedCharSequence(source);
  }

  private class MaskedCharSequence implements CharSequence {
    private CharSequence source;

    public MaskedCharSequence(CharSequence source) {
      this.source = source;
    }

    @Override
    public int length() {
      return source.length();
    }

    @Override
    public char charAt(int index) {
      // The index and source are ignored, so the mask must hold at least one character.
      return mask.charAt(0);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
      // Slices are wrapped again so that copied or measured parts of the text stay masked too.
      return new MaskedCharSequence(source.subSequence(start, end));
    }
  }
}
