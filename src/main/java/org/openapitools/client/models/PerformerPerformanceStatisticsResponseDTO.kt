package org.openapitools.client.models

/** The performer's performance over a period; the statistics dashboard reads it. */
class PerformerPerformanceStatisticsResponseDTO
