/*
 * Holds the outcome of an onboarding run as mutable, serializable fields: an overall decision,
 * three pairwise similarity scores with their conclusions, and two values read from a document's
 * MRZ. The scores are kept as strings and start empty. Each conclusion starts as Ignored, and the
 * decision starts as Decline until something sets it.
 */
package com.lorririo.sdk.onboard.entity

import java.io.Serializable

class OnBoardingResult: Serializable {
    var decision: Decision = Decision.Decline
    var selfieRegixSimilarity: String = ""
    var selfieRegixConclusion: Conclusion = Conclusion.Ignored
    var idRegixSimilarity: String = ""
    var idRegixConclusion: Conclusion = Conclusion.Ignored
    var selfieIdSimilarity: String = ""
    var selfieIdConclusion: Conclusion = Conclusion.Ignored
    var numberMRZ: String = ""
    var personalCodeMRZ: String  = ""

    override fun toString(): String {
        return "OnBoardingResult(decision=$decision, selfieRegixSimilarity='$selfieRegixSimilarity', selfieRegixConclusion=$selfieRegixConclusion, idRegixSimilarity='$idRegixSimilarity', idRegixConclusion=$idRegixConclusion, selfieIdSimilarity='$selfieIdSimilarity', selfieIdConclusion=$selfieIdConclusion, " +
                "numberMRZ='$numberMRZ', personalCodeMRZ='$personalCodeMRZ')"
    }

    enum class Decision {
        Accept,
        Decline,
        Manual
    }
    enum class Conclusion {
        Fail,
        Partial,
        Full,
        Ignored
    }
}
