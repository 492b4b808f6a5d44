package bnmi.game;

/**
 * The source handed to ResourceArchive.open for /caros.r. The archive is stored plain, so there is
 * nothing to read through it.
 */
final class CarosArchiveSource {
}
