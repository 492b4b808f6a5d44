package bnmi.game;

/**
 * The source handed to ResourceArchive.open for /cards.r. The archive is stored plain, so there is
 * nothing to read through it.
 */
final class CardsArchiveSource {
}
