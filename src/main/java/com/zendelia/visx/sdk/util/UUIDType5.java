/*
 * Holds two shared constants: the UTF-8 charset and a fixed namespace UUID parsed at class load.
 */
package com.zendelia.visx.sdk.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UUIDType5 {

  public static final Charset charset = StandardCharsets.UTF_8;
  public static final UUID namespace = UUID.fromString("fc78ff86-5260-4ffa-9f29-4f3ce784d5bb");

}
