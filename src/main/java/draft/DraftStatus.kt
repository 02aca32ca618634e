package draft

/**
 * The draft status the home tab reads is the draft's kind: a TRACK draft resumes the tracked patrol.
 */
typealias DraftStatus = app.database.migration.DraftKind
