package bnmi.game;

/**
 * The decoder handed to ResourceArchive.open for /cotuong.r. The archive is stored plain, so it
 * decodes nothing.
 */
final class CotuongArchiveDecoder {
}
