package cn.galritra.voicewake;

public final class R {

  private R() {}

}
